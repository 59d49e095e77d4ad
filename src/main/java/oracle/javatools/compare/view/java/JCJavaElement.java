package oracle.javatools.compare.view.java;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.ide.config.Preferences;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.list.CompareListItem;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassInitializer;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceHasBlock;
import oracle.javatools.parser.java.v2.model.SourceHasModifiers;
import oracle.javatools.parser.java.v2.model.SourceHasName;
import oracle.javatools.parser.java.v2.model.SourceHasType;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;
import oracle.jdevimpl.compare.CompareOptions;

/**
 * Encapsulates an item within a Java source file.
 *
 */
final class JCJavaElement extends CompareListItem<JCJavaElement> {
    /**
     * This prefix separates the parts that are appended to an identifier from the base part.
     */
    private static final String JCSIG = "jc-sig: ";

    private final ContributorKind _contributor;
    private final SourceElement _e;
    private final JCJavaElementType _type;
    private final TextBuffer _buffer;
    private final int _start;
    private final int _end;
    private final SourceName _nameSym;
    private List<JCJavaElement> _children;
    private SequenceCompareDifference _difference;
    private String _id;
    private String _text;
    private String _sourceName;
    private String _owningClassName;
    private Collection<String> _paramTypes;
    private String _returnType;
    private boolean _errorFlag;

    /**
     * Constructs an empty copy of a specified element.
     *
     * @param jcje the element to copy.
     */
    JCJavaElement(final JCJavaElement jcje) {
        // Only the source element, type, contributor and buffer are carried over. Children,
        // difference, error flag and cached strings start out empty.
        this(jcje._contributor, jcje._e, jcje._type, jcje._buffer);
    }

    /**
     * Constructs an instance overlaying the specified element.
     *
     * @param contributor the contributor to which the source element applies.
     * @param e the source element overlaid by this instance.
     * @param type the element type.
     * @param buffer the buffer from which the element was extracted.
     */
    JCJavaElement(final ContributorKind contributor, final SourceElement e, final JCJavaElementType type,
                  final TextBuffer buffer) {
        _contributor = contributor;
        _e = e;
        _type = type;
        _buffer = buffer;
        // Offsets are captured once at construction. Later edits to the buffer do not move them.
        _start = e.getStartOffset();
        _end = e.getEndOffset();
        _nameSym = e instanceof SourceHasName ? ((SourceHasName) e).getNameElement() : null;
    }

    /**
     * Parses the contents of a buffer.
     *
     * @param buffer the buffer to parse.
     * @param contributor the contributor to which the buffer applies.
     *
     * @return the parsed representation.
     */
    @SuppressWarnings("boxing")
    static final JCJavaElement parse(final TextBuffer buffer, final ContributorKind contributor) {
        return convertParseTree(contributor, JavaParser.parse(buffer), buffer, null);
    }

    /**
     * Creates a <code>JCJavaElement</code> object recursively.
     *
     * @param contributor the contributor to which the element applies.
     * @param e the element to convert.
     * @param buffer the buffer from which the element was extracted.
     * @param parent the parent element, or <code>null</code> if none.
     *
     * @return the element.
     */
    private static final JCJavaElement convertParseTree(final ContributorKind contributor, final SourceElement e,
                                                        final TextBuffer buffer, JCJavaElement parent) {
        // Elements for which create returns null are skipped, but their children are still walked.
        // The children attach to the nearest applicable ancestor, because parent is left
        // unchanged. For example, a class declared inside a method body becomes a child of the
        // method.
        final JCJavaElement element = create(contributor, e, buffer);

        if (element != null) {
            if (parent != null) {
                parent.add(element);
            }

            parent = element;
        }

        for (Object o : e.getChildren()) {
            convertParseTree(contributor, (SourceElement) o, buffer, parent);
        }

        return element;
    }

    /**
     * Creates a new <code>JCJavaElement</code> instance if applicable.
     *
     * @param contributor the contributor to which the element applies.
     * @param e the source element to test.
     * @param buffer the buffer from which the element was extracted.
     *
     * @return the instance, or <code>null</code> if the suppled element is not applicable.
     */
    @SuppressWarnings("boxing")
    private static final JCJavaElement create(final ContributorKind contributor, final SourceElement e,
                                              final TextBuffer buffer) {
        // The checks are not exclusive, so a later match overrides an earlier one. Each cast is
        // guarded by the symbol kind test before it. A CLASS element for which none of isClass,
        // isInterface or isEnum holds yields null.
        JCJavaElementType type = null;

        if (e.getSymbolKind() == SourceElement.FILE) {
            type = JCJavaElementType.FILE;
        }

        if (e.getSymbolKind() == SourceElement.PACKAGE) {
            type = JCJavaElementType.PACKAGE;
        }

        if (e.getSymbolKind() == SourceElement.IMPORT) {
            type = JCJavaElementType.IMPORT;
        }

        if (e.getSymbolKind() == SourceElement.CLASS && ((SourceClass)e).isClass()) {
            type = JCJavaElementType.CLASS;
        }

        if (e.getSymbolKind() == SourceElement.CLASS && ((SourceClass)e).isInterface()) {
            type = JCJavaElementType.INTERFACE;
        }

        if (e.getSymbolKind() == SourceElement.CLASS && ((SourceClass)e).isEnum()) {
            type = JCJavaElementType.ENUM;
        }

        if (e.getSymbolKind() == SourceElement.FIELD) {
            type = JCJavaElementType.FIELD;
        }

        if (e.getSymbolKind() == SourceElement.INITIALIZER &&
            ((SourceClassInitializer)e).isStatic()) {
            type = JCJavaElementType.STATIC_INITIALIZER;
        }

        // A non-static initializer is classed as CONSTRUCTOR, so it sorts and compares with the
        // constructors.
        if (e.getSymbolKind() == SourceElement.INITIALIZER &&
            !((SourceClassInitializer)e).isStatic()) {
            type = JCJavaElementType.CONSTRUCTOR;
        }

        if (e.getSymbolKind() == SourceElement.CONSTRUCTOR) {
            type = JCJavaElementType.CONSTRUCTOR;
        }

        if (e.getSymbolKind() == SourceElement.METHOD) {
            type = JCJavaElementType.METHOD;
        }

        return type != null ? new JCJavaElement(contributor, e, type, buffer) : null;
    }

    /**
     * Returns the element contributor kind.
     *
     * @return the element contributor kind.
     */
    final ContributorKind getContributorKind() {
        return _contributor;
    }

    /**
     * Returns the element type.
     *
     * @return the element type.
     */
    final JCJavaElementType getType() {
        return _type;
    }

    /**
     * Returns the element's text buffer.
     *
     * @return the element's text buffer.
     */
    final TextBuffer getBuffer() {
        return _buffer;
    }

    /**
     * Returns the element's start offset, inclusive.
     *
     * @return the element's start offset, inclusive.
     */
    final int getStartOffset() {
        return _start;
    }

    /**
     * Returns the element's end offset, exclusive.
     *
     * @return the element's end offset, exclusive.
     */
    final int getEndOffset() {
        return _end;
    }

    /**
     * Returns the element's name start offset, inclusive, if the element has a name.
     * Otherwise returns the element's start offset.
     *
     * @return the element's name start offset, inclusive, if the element has a name.
     *         Otherwise returns the element's start offset.
     */
    final int getNameStartOffset() {
        return _nameSym != null ? _nameSym.getStartOffset() : _start;
    }

    /**
     * Returns the element's name end offset, exclusive, if the element has a name.
     * Otherwise returns the element's start offset.
     *
     * @return the element's name end offset, exclusive, if the element has a name.
     *         Otherwise returns the element's start offset.
     */
    final int getNameEndOffset() {
        // With no name, the result equals getNameStartOffset, giving an empty range at the element
        // start.
        return _nameSym != null ? _nameSym.getEndOffset() : _start;
    }

    /**
     * Marks the element as reporting some sort of error.
     */
    final void setErrorFlag() {
        _errorFlag = true;
    }

    /**
     * Returns <code>true</code> if an error has been reported to this element.
     *
     * @return <code>true</code> if an error has been reported to this element.
     */
    final boolean isErrorFlagSet() {
        return _errorFlag;
    }

    /**
     * Tests for the presence of parse errors.
     *
     * @return <code>true</code> if parse errors are reported for the element.
     */
    final boolean hasParseErrors() {
        // Only the file element reports parse errors; every other element returns false.
        return _e instanceof SourceFile && !((SourceFile) _e).getParseErrors().isEmpty();
    }

    /**
     * Returns the declared source name if the element has one.
     * Otherwise returns <code>null</code>.
     *
     * @return the declared source name if the element has one.
     *         Otherwise returns <code>null</code>.
     */
    final String getSourceName() {
        if (!hasSourceName()) {
            return null;
        }

        if (_sourceName == null) {
            // Anonymous classes have an empty name, so their ordinal within the owning class is
            // used as the name. The result is cached.
            _sourceName = isAnonymousClass() ? getAnonymousClassName() : ((SourceHasName) _e).getName();
        }

        return _sourceName;
    }

    /**
     * Returns <code>true</code> if the element declares a source name.
     *
     * @return <code>true</code> if the element declares a source name.
     */
    final boolean hasSourceName() {
        return _e instanceof SourceHasName;
    }

    /**
     * Returns the declared source type if the element has one.
     * Otherwise returns <code>null</code>.
     *
     * @return the declared source type if the element has one.
     *         Otherwise returns <code>null</code>.
     */
    final String getSourceType() {
        if (!hasSourceType()) {
            return null;
        }

        return ((SourceHasType) _e).getSourceType().getName();
    }

    /**
     * Returns <code>true</code> if the element declares a source type.
     *
     * @return <code>true</code> if the element declares a source type.
     */
    final boolean hasSourceType() {
        return _e instanceof SourceHasType;
    }

    /**
     * Returns the type instantiated by an anonymous class, or <code>null</code>
     * if the element's parent is not a new class expression.
     *
     * @return the type instantiated by an anonymous class, or <code>null</code>.
     */
    final String getAnonymousClassType() {
        final SourceElement parent = _e.getParent();

        if (parent instanceof SourceNewClassExpression) {
            // This covers both classes and interfaces; the unresolved type's text is returned as
            // it was written.
            return ((SourceNewClassExpression) parent).getUnresolvedType().toString();
        }

        return null;
    }

    /**
     * Returns <code>true</code> if the element is an anonymous class.
     *
     * @return <code>true</code> if the element is an anonymous class.
     */
    final boolean isAnonymousClass() {
        return isAnonymousClass(_e);
    }

    /**
     * Returns <code>true</code> if the specified element is an anonymous class.
     *
     * @param e the element to test.
     *
     * @return <code>true</code> if the element is an anonymous class.
     */
    private final boolean isAnonymousClass(final SourceElement e) {
        return e instanceof SourceClass && "".equals(((SourceClass) e).getName());
    }

    /**
     * Returns <code>true</code> if the element is a method.
     *
     * @return <code>true</code> if the element is a method.
     */
    final boolean isSourceMethod() {
        return _e instanceof SourceMethod;
    }

    /**
     * Returns the name of the owning class if the element is a method.
     * Otherwise returns <code>null</code>.
     *
     * @return the name of the owning class if the element is a method.
     *         Otherwise returns <code>null</code>.
     */
    final String getOwningClassName() {
        // For non-methods the value stays null and is recomputed on each call. For methods,
        // getOwningClass must not return null.
        if (_owningClassName == null) {
            _owningClassName = _e instanceof SourceMethod ? ((SourceMethod) _e).getOwningClass().getName() : null;
        }

        return _owningClassName;
    }

    /**
     * Returns the collection of method parameter types.
     *
     * @return the collection of method parameter types.
     */
    final Collection<String> getMethodParameterTypes() {
        // Non-methods get an immutable empty set. For a method, the cached list is returned itself
        // rather than a copy.
        if (_paramTypes == null) {
            if (_e instanceof SourceMethod) {
                _paramTypes = new ArrayList<String>();

                for (Iterator itr = ((SourceMethod) _e).getFormalParameterList().getSourceParameters().iterator();
                    itr.hasNext(); ) {
                    _paramTypes.add(((SourceVariable) itr.next()).getSourceType().getName());
                }
            } else {
                _paramTypes = Collections.emptySet();
            }
        }

        return _paramTypes;
    }

    /**
     * Returns the method return type as a string or <code>null</code> if the element is not a method.
     *
     * @return the method return type, or <code>null</code> if the element is not a method.
     */
    final String getMethodReturnType() {
        if (_returnType == null && _e instanceof SourceMethod) {
            SourceTypeReference srt = ((SourceMethod) _e).getSourceReturnType();
            // A method without a source return type is reported as "void". For non-methods the
            // result is always null.
            _returnType = srt != null ? srt.getName() : "void";
        }

        return _returnType;
    }

    /**
     * Creates a uniquely identifies the element encountered in a sequence.
     *
     * @return a <code>String</code> that uniquely identifies the element.
     */
    final String getUniqueIdentifier() {
        if (_id == null) {
            _id = _getUniqueIdentifier();
        }

        return _id;
    }

    /**
     * Adds a child.
     *
     * @param child the child to add.
     */
    final void add(final JCJavaElement child) {
        if (_children == null) {
            _children = new ArrayList<JCJavaElement>();
        }

        // Maintain the list in order
        final int i = Collections.binarySearch(_children, child);

        // A child is added only when no sibling compares as 0 to it. compareTo returns 0 only when
        // the type, the identifier and the compared content all match, so an exact duplicate is
        // dropped.
        if (i < 0) {
            _children.add(Math.abs(i + 1), child);
        }
    }

    /**
     * Returns the collected list of children.
     *
     * @return the collected list of children.
     */
    final List<JCJavaElement> getChildren() {
        if (_children != null) {
            return _children;
        }

        // With no children, an immutable empty list is returned.
        return Collections.emptyList();
    }

    /**
     * Sets the difference applied to the element.
     * 
     * @param difference the difference applied to the element.
     */
    final void setDifference(final SequenceCompareDifference difference) {
        _difference = difference;
    }

    /**
     * Returns the difference associated wit the element.
     * 
     * @return the difference associated wit the element.
     */
    final SequenceCompareDifference getDifference() {
        return _difference;
    }

    /**
     * Returns the buffer text for this element.
     *
     * @return the buffer text for this element.
     */
    final String getText() {
        // The text is read once and cached, so later buffer edits are not reflected.
        if (_text == null) {
            _text = _getText();
        }

        return _text;
    }

    /**
     * Returns a string representation of this element.
     *
     * @return a string representation of this element.
     */
    @Override
    public String toString() {
        return getUniqueIdentifier();
    }

    /**
     * Returns the element source name if any.
     * Otherwise returns an empty string.
     *
     * @return the element source name if any.
     *         Otherwise returns an empty string.
     */
    public String getLabel() {
        final String name = getSourceName();
        return name != null ? name : "";
    }

    /**
     * Returns the unique identifier for an anonymous class.
     *
     * @return the unique identifier for an anonymous class.
     */
    @SuppressWarnings("boxing")
    private final String getAnonymousClassName() {
        return String.valueOf(getClassNumberInOwningClass());
    }

    /**
     * Returns the ordinal class number in the owning class.
     *
     * @return the ordinal class number in the owning class, or zero if not found.
     */
    private final int getClassNumberInOwningClass() {
        // The number is the 1-based position of this anonymous class among all anonymous classes
        // found depth-first under its owning class. That count includes classes nested inside
        // earlier ones. It is 0 if the owner has no source element or this class is never reached.
        // For example, the second anonymous class in a class is named "2".
        final SourceClass owner = (SourceClass) ((SourceClass) _e).getOwningClass().getSourceElement();

        if (owner == null) {
            return 0;
        }

        // A one-element array carries the running count through the recursion.
        final int[] i = new int[1];
        return getClassNumberInOwningClass(owner.getChildren(), i) ? i[0] : 0;
    }

    /**
     * Recursively computes the anonymous class ordinal.
     *
     * @param e the list of elements in which to scan.
     * @param i the number of anonymous classes encountered.
     *
     * @return <code>true</code> if the anonymous class in found.
     */
    private final boolean getClassNumberInOwningClass(final List e, final int[] i) {
        for (Object o : e) {
            if (getClassNumberInOwningClass((SourceElement) o, i)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Recursively computes the anonymous class ordinal.
     *
     * @param e the element in which to scan.
     * @param i the number of anonymous classes encountered.
     *
     * @return <code>true</code> if the anonymous class in found.
     */
    private final boolean getClassNumberInOwningClass(final SourceElement e, final int[] i) {
        if (isAnonymousClass(e)) {
            // The count is incremented before the identity test, so the class itself is counted
            // and the first one gets 1 rather than 0.
            i[0]++;
        }

        if (e == _e) {
            return true;
        }

        return getClassNumberInOwningClass(e.getChildren(), i);
    }

    /**
     * Returns the buffer text for this element.
     *
     * @return the buffer text for this element.
     */
    private final String _getText() {
        _buffer.readLock();

        try {
            // The end offset is exclusive, so the length is _end - _start.
            return _buffer.getString(_start, _end - _start);
        } finally {
            _buffer.readUnlock();
        }
    }

    /**
     * Tests whether another element has the same type and unique identifier.
     *
     * @return <code>true</code> if the elements are equal.
     */
    @Override
    public boolean equals(final Object o) {
        // Only the type and identifier are compared here. compareTo also checks content, so two
        // equal elements can still compare as nonzero.
        if (!(o instanceof JCJavaElement)) {
            return false;
        }

        JCJavaElement otherElement = (JCJavaElement) o;

        if (_type != otherElement._type) {
            return false;
        }

        return getUniqueIdentifier().equals(otherElement.getUniqueIdentifier());
    }

    /**
     * Creates a uniquely identifies the element encountered in a sequence.
     *
     * @return a <code>String</code> that uniquely identifies the element.
     */
    private final String _getUniqueIdentifier() {
        // Identifiers decide equals and hashCode and are the second test in compareTo. The file
        // always gets "". Initializers and packages are keyed by their position among their
        // siblings. Members use the parser identifier, and any other element, such as an import,
        // uses its own text.
        if (_e.getSymbolKind() == SourceElement.FILE) {
            return "";
        }

        if (_e.getSymbolKind() == SourceElement.INITIALIZER) {
            return createSignatureFromOccurrence(SourceClassInitializer.class);
        }

        if (_e.getSymbolKind() == SourceElement.PACKAGE) {
            return createSignatureFromOccurrence(SourcePackage.class);
        }

        if (_e instanceof SourceMember) {
            StringBuilder sb = new StringBuilder(((SourceMember) _e).getUniqueIdentifier());

            if (_e instanceof SourceMethod) {
                // Parameter types are appended after JCSIG, each followed by a comma. A method
                // taking an int and a String therefore gets the suffix " jc-sig: int,String,".
                // This keeps overloads distinct.
                sb.append(' ');
                sb.append(JCSIG);

                for (Object jt : ((SourceMethod) _e).getParameters()) {
                    // A null parameter is appended as the text "null".
                    sb.append(jt != null ? ((JavaVariable) jt).getUnresolvedType().toString() : "" + jt);
                    sb.append(',');
                }
            }

            // Anonymous classes carry an empty name, so the ordinal is appended to tell siblings
            // apart.
            if (isAnonymousClass()) {
                sb.append(' ');
                sb.append(JCSIG);
                sb.append(getAnonymousClassName());
            }

            return stripPackageNameFromUniqueIdentifier(sb.toString());
        }

        return getText();
    }

    /**
     * Removes the package name from the specified unique identifier.
     *
     * @param id the unique identifier to process by name.
     *
     * @return the updated string.
     */
    private final String stripPackageNameFromUniqueIdentifier(final String id) {
        final SourceFile owner = _e.getOwningSourceFile();

        if (owner == null) {
            return id;
        }

        final String packageName = owner.getPackageName();

        if (packageName.length() == 0) {
            return id;
        }

        // Every occurrence of the package path with a trailing slash is removed. For package a.b,
        // each "a/b/" is deleted, so identifiers do not change when only the package declaration
        // differs.
        return id.replaceAll(packageName.replace('.', '/') + '/', "");
    }

    /**
     * Creates the element signature from the occurrence of the element within its parent.
     *
     * @param type the element type.
     *
     * @return the element signature.
     */
    @SuppressWarnings("boxing")
    private final String createSignatureFromOccurrence(final Class<? extends SourceElement> type) {
        final StringBuilder sb = new StringBuilder();
        sb.append(JCSIG);
        sb.append(_type.name());
        sb.append(' ');
        sb.append(getSymbolOccurenceInParent(type));
        return sb.toString();
    }

    /**
     * Returns the ordinal of this element among the parent's children of the specified class.
     *
     * @param type the element class.
     *
     * @return the ordinal.
     */
    private final int getSymbolOccurenceInParent(final Class<? extends SourceElement> type) {
        final SourceElement parent = _e.getParent();
        // The ordinal is 1-based and counts only the earlier siblings that are instances of the
        // given class. Static and instance initializers are both SourceClassInitializer, so they
        // share one count. For static, instance, static in that order, the identifiers are
        // STATIC_INITIALIZER 1, CONSTRUCTOR 2 and STATIC_INITIALIZER 3.
        int i = 1;

        // The element must have a parent; a null parent throws here.
        for (Object child : parent.getChildren()) {
            if (child == _e) {
                break;
            }

            if (type.isInstance(child)) {
                i++;
            }
        }

        return i;
    }

    /**
     * Generates a hash code for this compare list item which is independent of its ordering.
     *
     * @return a hash code value for this compare list item.
     */
    @Override
    public final int hashCode() {
        // Derived from the identifier alone, so equal elements always have equal hash codes.
        return getUniqueIdentifier().hashCode();
    }

    /**
     * Returns the instance based hash code.
     *
     * @return the instance based hash code.
     */
    private final int internalHashCode() {
        // This is the last tie-breaker in computeRelativeWeight, used once the type, name and text
        // are all equal.
        return super.hashCode();
    }

    /**
     * Compares this object with the specified object for order.  Returns a
     * negative integer, zero, or a positive integer as this object is less
     * than, equal to, or greater than the specified object.
     *
     * @param otherElement the object that this object is to be compared with.
     *
     * @return a negative integer, zero, or a positive integer as this
     *         object is less than, equal to, or greater than the specified object.
     */
    @SuppressWarnings("boxing")
    public int compareTo(final JCJavaElement otherElement) {
        // Not equal if different types
        final int weight = computeRelativeWeight(otherElement);

        if (_type != otherElement._type) {
            return weight;
        }

        // Not equal if unique identifiers do not match
        if (getUniqueIdentifier().compareTo(otherElement.getUniqueIdentifier()) != 0) {
            return weight;
        }

        // Compare fields if we're dealing with members
        if (_e instanceof SourceMember) {
            // A return type specified on only one type defeats equality
            if (_e instanceof SourceMethod) {
                JavaType type1 = ((SourceMethod) _e).getReturnType();
                JavaType type2 = ((SourceMethod) otherElement._e).getReturnType();

                // Exactly one of the two return types is null.
                if ((type1 == null) ^ (type2 == null)) {
                    return weight;
                }

                // Not equal if the return types differ
                if (type1 != null && !type1.equals(type2)) {
                    return weight;
                }
            }

            // Not equal if the block texts differ
            if (_e instanceof SourceHasBlock &&
                !compareElementText(((SourceHasBlock) _e).getBlock(), ((SourceHasBlock) otherElement._e).getBlock(),
                                    _buffer, otherElement._buffer)) {
                return weight;
            }

            // Not equal if the source type texts differ
            if (_e instanceof SourceHasType &&
                !compareElementText(((SourceHasType) _e).getSourceType(),
                                    ((SourceHasType) otherElement._e).getSourceType(), _buffer, otherElement._buffer)) {
                return weight;
            }

            // Not equal if modifiers differ
            if (_e instanceof SourceHasModifiers &&
                ((SourceHasModifiers) _e).getModifiers() != ((SourceHasModifiers) otherElement._e).getModifiers()) {
                return weight;
            }

            // Some other delimitted text
            if (_e instanceof SourceClass) {
                final SourceClass sc1 = (SourceClass) _e;
                final SourceClass sc2 = (SourceClass) otherElement._e;

                // Not equal if the super class clauses differ
                if (!compareElementText(sc1.getSuperclassClause(), sc2.getSuperclassClause(), _buffer,
                                        otherElement._buffer)) {
                    return weight;
                }

                // Not equal if the interface clauses differ
                if (!compareElementText(sc1.getInterfacesClause(), sc2.getInterfacesClause(), _buffer,
                                        otherElement._buffer)) {
                    return weight;
                }

                // Not equal if the bodies differ
                if (!compareElementText(sc1.getSourceBody(), sc2.getSourceBody(), _buffer, otherElement._buffer)) {
                    return weight;
                }
            }

            // All tests were passed, consider it equality
            return 0;
        }

        // Not equal if text does not match
        return getText().equals(otherElement.getText()) ? 0 : weight;
    }

    /**
     * Compares the text of two source elements.
     *
     * @param e1 the first element.
     * @param e2 the second element.
     * @param tb1 the buffer of the first element.
     * @param tb2 the buffer of the second element.
     *
     * @return <code>true</code> if the element text is equal.
     */
    private final boolean compareElementText(final SourceElement e1, final SourceElement e2, final TextBuffer tb1,
                                             final TextBuffer tb2) {
        // Consider non-presence as inequality
        if ((e1 == null) ^ (e2 == null)) {
            return false;
        }

        // Consider not present as equal
        if (e1 == null) {
            return true;
        }

        // Text not present is declared as inequality
        if ((e1.getStartOffset() == -1) ^ (e2.getStartOffset() == -1)) {
            return false;
        }

        // Text not present is declared as equality if not already covered
        if (e1.getStartOffset() == -1) {
            return true;
        }

        // Both buffers stay read-locked while their text is read, and the locks are released in
        // the finally block even if reading fails.
        tb1.readLock();
        tb2.readLock();

        try {
            String s1 = tb1.getString(e1.getStartOffset(), e1.getEndOffset() - e1.getStartOffset());
            String s2 = tb2.getString(e2.getStartOffset(), e2.getEndOffset() - e2.getStartOffset());

            // If whitespace insignificant remove it from text to compare
            if (getCompareOptions().getIgnoreWhitespace()) {
                s1 = trimInsignificantWhitespace(s1);
                s2 = trimInsignificantWhitespace(s2);
            }

            // Now compare;
            return s1.equals(s2);
        } finally {
            tb1.readUnlock();
            tb2.readUnlock();
        }
    }

    /**
     * Returns the current compare options.
     *
     * @return the current compare options.
     */
    private final CompareOptions getCompareOptions() {
        return CompareOptions.getInstance(Preferences.getPreferences());
    }

    /**
     * Corrects to the supplied string for insignificant whitespace.
     *
     * @param s the string to correct.
     *
     * @return the corrected string.
     */
    private final String trimInsignificantWhitespace(final String s) {
        // The text is rebuilt from lexer tokens joined by single spaces. Both "a  =\n b" and "a=b"
        // become "a = b", so spacing differences between tokens no longer count.
        final StringBuilder sb = new StringBuilder();

        // Create a lexer to crunch token
        final JavaLexer lexer = new JavaLexer();
        lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(s));

        // Fetch each token until the lexer reports the end
        while (lexer.lex() != JavaLexer.END) {
            // Put in token whitespace
            if (sb.length() > 0) {
                sb.append(' ');
            }

            // Put in token image
            sb.append(s.substring(lexer.getStartOffset(), lexer.getEndOffset()));
        }

        // Return what we came up with
        return sb.toString();
    }

    /**
     * Computes the relative weight of two elements.
     *
     * @param otherElement the other element to compare to this one.
     *
     * @return the relative weight.
     */
    private final int computeRelativeWeight(final JCJavaElement otherElement) {
        if (_type != otherElement._type) {
            // Elements of different types order by type weight. For example, FILE (0) against
            // METHOD (6) gives -6.
            return getTypeWeight() - otherElement.getTypeWeight();
        }

        // Test names if they exist, with nulls as the lowest value
        if (_e instanceof SourceHasName || otherElement._e instanceof SourceHasName) {
            String name1 = getSourceName();
            String name2 = otherElement.getSourceName();

            // Test for null condition
            if ((name1 == null) ^ (name2 == null)) {
                return (name1 == null ? -1 : 1);
            }

            // Do a comparison iff not null
            if (name1 != null) {
                // The collator for the default locale orders names, so the order can vary with the
                // locale.
                int i = Collator.getInstance().compare(name1, name2);

                if (i != 0) {
                    return i;
                }
            }
        }

        // Use string representation
        int i = getText().compareTo(otherElement.getText());

        if (i != 0) {
            return i;
        }

        // Use instance based identity
        return new Integer(internalHashCode()).compareTo(otherElement.internalHashCode());
    }

    /**
     * Returns the type weight for this item.
     *
     * @return the type weight for this item.
     */
    private final int getTypeWeight() {
        if (_type == JCJavaElementType.FILE) {
            return 0;
        }

        if (_type == JCJavaElementType.PACKAGE) {
            return 1;
        }

        if (_type == JCJavaElementType.IMPORT) {
            return 2;
        }

        if (_type == JCJavaElementType.STATIC_INITIALIZER) {
            return 3;
        }

        if (_type == JCJavaElementType.CONSTRUCTOR) {
            return 4;
        }

        if (_type == JCJavaElementType.CLASS) {
            return 5;
        }

        if (_type == JCJavaElementType.METHOD) {
            return 6;
        }

        if (_type == JCJavaElementType.FIELD) {
            return 7;
        }

        if (_type == JCJavaElementType.ENUM) {
            return 8;
        }

        if (_type == JCJavaElementType.INTERFACE) {
            return 9;
        }

        // Every current constant is handled above. A new constant would fall through to here and
        // weigh the same as FILE.
        return 0;
    }
}

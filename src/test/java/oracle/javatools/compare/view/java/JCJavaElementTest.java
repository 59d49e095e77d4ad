/*
 * Parses small one-class sources into element trees and checks how elements are told apart. equals
 * decides whether two elements are the same member across the two sides, and compareTo decides
 * whether that member has changed. The members helper returns the parsed class's members in their
 * sorted order.
 */
package oracle.javatools.compare.view.java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.ContributorKind;

import org.junit.jupiter.api.Test;

/**
 * The rules by which elements are identified and compared.
 */
class JCJavaElementTest {
    @Test
    void tellsOverloadedMethodsApartByParameterTypes() {
        final List<JCJavaElement> methods = members("class A { void f(int i) {} void f(String s) {} }");
        // Two overloads of f differ only in parameter types, and are still not equal.
        assertNotEquals(methods.get(0), methods.get(1));
    }

    @Test
    void takesAChangedReturnTypeOrModifierAsAChange() {
        final JCJavaElement method = members("class A { public int g() { return 0; } }").get(0);
        final JCJavaElement returnType = members("class A { public long g() { return 0; } }").get(0);
        final JCJavaElement modifier = members("class A { private int g() { return 0; } }").get(0);

        // Return type and modifiers are outside equals, so the methods pair up, yet compareTo is
        // nonzero, which makes them a change.
        assertEquals(method, returnType);
        assertNotEquals(0, method.compareTo(returnType));
        assertEquals(method, modifier);
        assertNotEquals(0, method.compareTo(modifier));
        // The same source parsed twice gives compareTo 0, so equal content is not reported as
        // changed.
        assertEquals(0, method.compareTo(members("class A { public int g() { return 0; } }").get(0)));
    }

    @Test
    void numbersAnonymousClassesInOrderWithinTheirClass() {
        final List<JCJavaElement> methods =
            members("class A { Object a = new Object() {}; void m() { new Thread() {}; new Runnable() {}; } }");
        final List<String> labels = new ArrayList<String>();

        for (JCJavaElement member : methods) {
            for (JCJavaElement anonymous : member.getChildren()) {
                labels.add(anonymous.getLabel() + " " + anonymous.getAnonymousClassType());
            }
        }

        // Numbered in source order within A, so the field initializer's Object is 1; the sorted
        // member order puts m before the field a, which is why 2 and 3 come first.
        assertEquals(List.of("2 Thread", "3 Runnable", "1 Object"), labels);
    }

    /**
     * Parses a source with one class and returns its members in their sorted order.
     */
    private static List<JCJavaElement> members(final String source) {
        // parse returns the compilation unit; its first child is class A and that class's children
        // are the members.
        return JCJavaElement.parse(TextBufferFactory.createReadTextBuffer(source), ContributorKind.FIRST)
                            .getChildren().get(0).getChildren();
    }
}

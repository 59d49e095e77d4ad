package oracle.javacompare.res;

/**
 * English language translation.
 */
public class Bundle_en extends Bundle

{}

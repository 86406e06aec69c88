package obfuse;

/**
 * Stand-in for the obfuscator's runtime class. It decodes nothing: the code's hidden strings
 * stay hidden, so decode hands back what it is given.
 */
public class NPStringFog {
    public static String decode(String s) {
        return s;
    }
}

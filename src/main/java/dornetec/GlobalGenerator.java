package dornetec;

/**
 * Base class of the generators; main starts the Generator
 */
public abstract class GlobalGenerator {

    protected String outputDir;

    public GlobalGenerator(String outputDir) {
        this.outputDir = outputDir;
    }

    public abstract void generateClass();

    public static void main(String[] args) {
        // args[0] is the output directory; with no argument this throws.
        new Generator(args[0]).generateClass();
    }
}

/*
 * Runs the generator's entry point with a temporary folder as output directory, then loads the
 * written class from that folder and checks that it can be created and that its static
 * binomialCoefficient gives the expected values.
 */
package dornetec;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GeneratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void generatedClassComputesBinomialCoefficients() throws Exception {
        GlobalGenerator.main(new String[] {folder.getRoot().getPath()});
        URL classes = folder.getRoot().toURI().toURL();
        Class<?> generated = new URLClassLoader(new URL[] {classes}).loadClass("packageOfClassToGenerate.ClassToGenerate");
        generated.getConstructor().newInstance();
        Method binomialCoefficient = generated.getMethod("binomialCoefficient", int.class, int.class);
        // The method is static, so invoke gets null. The boxed result is compared with an Integer,
        // so it must return int. Both edges, k=0 and k=n, give 1, and C(5,2)=5*4/2=10.
        assertEquals(1, binomialCoefficient.invoke(null, 4, 0));
        assertEquals(1, binomialCoefficient.invoke(null, 4, 4));
        assertEquals(10, binomialCoefficient.invoke(null, 5, 2));
    }
}

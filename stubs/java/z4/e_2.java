package z4;

/** Stand-in for Kotlin's Function2: a composable lambda taking the composer and its changed flags. */
public interface e_2 {
    Object invoke(Object composer, Object changed);
}

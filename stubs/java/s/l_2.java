package s;

/** Stand-in for Compose's Composer: the type composable functions take. */
public interface l_2 {
}

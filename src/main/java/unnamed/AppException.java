package unnamed;

//application exception
public final class AppException
        extends Exception {
}

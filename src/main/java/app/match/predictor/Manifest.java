/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package app.match.predictor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "app.match.predictor.permission.C2D_MESSAGE";
    }
}

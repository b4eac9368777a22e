// Stand-in for the loading-dialog library's constants ACProgressConstant (outside code that no
// registry serves): the spin directions that ACProgressFlower.Builder.direction takes.
package cc.cloudist.acplibrary;

public final class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 100;
    public static final int DIRECT_ANTI_CLOCKWISE = 101;
}

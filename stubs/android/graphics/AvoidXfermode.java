// Stand-in: android.graphics.AvoidXfermode left the SDK at API 24 and no served package has it.
// This keeps MyBitmapHelpers.bitmapRemoveColor compiling; it adds no colour rule of its own, so
// painting with it acts as a plain Xfermode.
package android.graphics;

public class AvoidXfermode extends Xfermode {

    public enum Mode { AVOID, TARGET }

    public AvoidXfermode(int opColor, int tolerance, Mode mode) {
    }
}

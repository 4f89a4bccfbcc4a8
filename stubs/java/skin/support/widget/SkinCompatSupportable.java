// Stand-in for the skin library (skin.support, Android-skin-support), written from the app's calls.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}

package unnamed;

/**
 * Stand-in for the maker's ad library layout options: the styles a native ad slot may take.
 */
public class AdLayouts {

    public enum PrimaryStyle {
        NATIVE_LARGE, NATIVE_SMALL
    }

    public enum SecondaryStyle {
        NATIVE_LARGE, NATIVE_SMALL
    }

    public enum TertiaryStyle {
        NATIVE_LARGE, BANNER
    }

    public static class Options {
        public Options setPrimaryStyle(PrimaryStyle style) {
            return this;
        }

        public Options setSecondaryStyle(SecondaryStyle style) {
            return this;
        }

        public Options setTertiaryStyle(TertiaryStyle style) {
            return this;
        }
    }
}

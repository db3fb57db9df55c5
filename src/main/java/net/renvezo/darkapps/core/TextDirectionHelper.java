/*
 * Decides whether text reads right to left from the first strong directional character in a
 * prefix, falling back to a fixed default.
 */
package net.renvezo.darkapps.core;

public final class TextDirectionHelper {
    public Object rule;
    public boolean defaultRtl;

    public TextDirectionHelper(ProfileInstallReporter profileInstallReporter, boolean defaultRtl) {
        this.rule = profileInstallReporter;
        this.defaultRtl = defaultRtl;
    }

    public final boolean getDefaultRtl() {
        return this.defaultRtl;
    }

    /**
     * Scans charSequence from 0 up to i and stops at the first character whose directionality
     * settles the answer. i must lie between 0 and the length, else IllegalArgumentException; with
     * no rule set, the scan is skipped. Example: "abc" with i=3 stops at 'a', which is
     * LEFT_TO_RIGHT, and returns false, while "123" holds only digits, stays unknown and returns
     * the default.
     */
    public final boolean isRtlText(CharSequence charSequence, int i) {
        if (charSequence == null || i < 0 || charSequence.length() - i < 0) {
            throw new IllegalArgumentException();
        }
        if (((ProfileInstallReporter) this.rule) == null) {
            return getDefaultRtl();
        }
        // 0 = RTL, 1 = LTR, 2 = not yet known
        int directionality = 2;
        for (int index = 0; index < i && directionality == 2; index++) {
            byte charDirectionality = Character.getDirectionality(charSequence.charAt(index));
            TextDirectionHelper textDirectionHelper = TextDirections.defaultHeuristic;
            // Directionality 0, LEFT_TO_RIGHT, falls through to the LTR assignment below; 1 and 2
            // are the two right-to-left classes.
            if (charDirectionality != 0) {
                if (charDirectionality == 1 || charDirectionality == 2) {
                    directionality = 0;
                    continue;
                }
                // 14 and 15 are LRE and LRO, reaching the LTR assignment through the break; 16 and
                // 17 are RLE and RLO, counted as RTL; anything else leaves the result unknown.
                switch (charDirectionality) {
                    case 14:
                    case 15:
                        break;
                    case 16:
                    case 17:
                        directionality = 0;
                        continue;
                    default:
                        directionality = 2;
                        continue;
                }
            }
            directionality = 1;
        }
        if (directionality == 0) {
            return true;
        }
        if (directionality != 1) {
            return getDefaultRtl();
        }
        return false;
    }

    public TextDirectionHelper() {
    }
}

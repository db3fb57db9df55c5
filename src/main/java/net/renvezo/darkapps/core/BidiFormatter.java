/*
 * Offers two shared instances that only record a right-to-left flag, plus two static scans that
 * estimate text direction. Each scan reads characters through DirectionScanner, maps them to Java
 * Character directionality codes, and tracks how deeply explicit embeddings and overrides are
 * nested. A strong character at depth zero decides the result at once. Inside an embedding, the
 * opener that encloses the first or last text decides instead.
 */
package net.renvezo.darkapps.core;

/**
 * Bidirectional text helper with shared left-to-right and right-to-left instances and the directional mark
 * characters.
 *
 * <p>The static methods estimate the direction at the start and at the end of a string: {@code -1} for
 * left-to-right, {@code 1} for right-to-left and {@code 0} when unknown.</p>
 */
public final class BidiFormatter {
    public final boolean isRtl;
    public static final BidiFormatter defaultLtrInstance;
    public static final BidiFormatter defaultRtlInstance;
    public static final String LRM = "\u200e";
    public static final String RLM = "\u200f";

    static {
        TextDirectionHeuristicCompat heuristic = TextHeuristics.initialHeuristic;
        defaultLtrInstance = new BidiFormatter(false);
        defaultRtlInstance = new BidiFormatter(true);
    }

    public BidiFormatter(boolean isRtl) {
        TextDirectionHeuristicCompat heuristic = TextHeuristics.defaultHeuristic;
        this.isRtl = isRtl;
    }

    /**
     * Scans forward to the first strong character outside any embedding, falling back to the embedding or override
     * that encloses the first non-empty text.
     */
    public static int getEntryDirectionality(String text) {
        DirectionScanner scanner = new DirectionScanner(text);
        scanner.index = 0;
        int firstNonEmptyLevel = 0;
        int levelDirection = 0;
        int level = 0;
        // The loop continues while nothing has been recorded at a nonzero depth; neutral
        // characters at depth 0 leave firstNonEmptyLevel at 0 and scanning goes on.
        while (scanner.index < scanner.length && firstNonEmptyLevel == 0) {
            byte directionality;
            scanner.lastChar = scanner.text.charAt(scanner.index);
            // A high surrogate is decoded together with its pair into one code point, and the
            // index advances past both chars.
            if (Character.isHighSurrogate(scanner.lastChar)) {
                int codePoint = Character.codePointAt(scanner.text, scanner.index);
                scanner.index += Character.charCount(codePoint);
                directionality = Character.getDirectionality(codePoint);
            } else {
                scanner.index++;
                char ch = scanner.lastChar;
                // Code units below 0x700 are looked up in DIR_TYPE_CACHE; higher ones go to
                // Character.getDirectionality.
                if (ch < 0x700) {
                    directionality = DirectionScanner.DIR_TYPE_CACHE[ch];
                } else {
                    directionality = Character.getDirectionality(ch);
                }
            }

            // Code 0 (left-to-right) and codes 1 and 2 (right-to-left, right-to-left Arabic) are
            // strong; at depth 0 they return -1 or 1 immediately.
            if (directionality == 0) {
                if (level == 0) {
                    return -1;
                }
            } else if (directionality == 1 || directionality == 2) {
                if (level == 0) {
                    return 1;
                }
            } else {
                // Code 9 (boundary neutral) is skipped without marking the text as non-empty.
                if (directionality == 9) {
                    continue;
                }
                switch (directionality) {
                    // LRE and LRO (14, 15) open a left-to-right level and RLE and RLO (16, 17)
                    // open a right-to-left one. PDF (18) closes a level and clears the remembered
                    // direction.
                    case 14:
                    case 15:
                        ++level;
                        levelDirection = -1;
                        continue;
                    case 16:
                    case 17:
                        ++level;
                        levelDirection = 1;
                        continue;
                    case 18:
                        --level;
                        levelDirection = 0;
                        continue;
                    default:
                        break;
                }
            }
            // Any other character, or a strong one inside an embedding, records the current depth;
            // a nonzero depth ends the forward scan.
            firstNonEmptyLevel = level;
        }

        // Zero means nothing was recorded at a nonzero depth, which includes an empty string.
        if (firstNonEmptyLevel == 0) {
            return 0;
        }
        // If the last control seen before the text opened a level, its direction is returned. For
        // example, RLE followed by 'a' leaves depth 1 and direction 1, so the result is 1.
        if (levelDirection != 0) {
            return levelDirection;
        }

        // Walk back to find the embedding that opened the first non-empty level.
        while (scanner.index > 0) {
            // Example, LRE RLE PDF x: the PDF leaves depth 1 with no direction. Walking back, the
            // PDF raises the depth to 2, RLE lowers it to 1, and LRE, at the recorded depth,
            // returns -1.
            switch (scanner.dirTypeBackward()) {
                case 14:
                case 15:
                    if (firstNonEmptyLevel == level) {
                        return -1;
                    }
                    --level;
                    break;
                case 16:
                case 17:
                    if (firstNonEmptyLevel == level) {
                        return 1;
                    }
                    --level;
                    break;
                case 18:
                    ++level;
                    break;
                default:
                    break;
            }
        }
        // This is reached only when no opener at the recorded depth appears before the text.
        return 0;
    }

    /**
     * Scans backward from the end to the last strong character outside any embedding, or to the embedding that
     * encloses the last non-empty text.
     */
    public static int getExitDirectionality(String text) {
        DirectionScanner scanner = new DirectionScanner(text);
        scanner.index = scanner.length;
        // Moving backward inverts the counting: a PDF raises the depth and an opener lowers it.
        int level = 0;
        int lastNonEmptyLevel = 0;
        while (scanner.index > 0) {
            switch (scanner.dirTypeBackward()) {
                case 0:
                    if (level == 0) {
                        return -1;
                    }
                    // Inside an embedding, a strong character records only the first depth found
                    // from the end. At depth 0 nothing can be recorded, because 0 also means
                    // unset.
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = level;
                    }
                    break;
                case 1:
                case 2:
                    if (level == 0) {
                        return 1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = level;
                    }
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    // An opener at the recorded depth encloses the last text and decides the
                    // result. For example, 'a RLE b PDF' records depth 1 at b, and RLE then
                    // returns 1.
                    if (lastNonEmptyLevel == level) {
                        return -1;
                    }
                    --level;
                    break;
                case 16:
                case 17:
                    if (lastNonEmptyLevel == level) {
                        return 1;
                    }
                    --level;
                    break;
                case 18:
                    ++level;
                    break;
                default:
                    // Weak and neutral characters other than code 9 also mark text at the current
                    // depth.
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = level;
                    }
                    break;
            }
        }
        // No deciding character or opener was found; an empty string ends here as well.
        return 0;
    }
}

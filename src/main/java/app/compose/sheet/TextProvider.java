package app.compose.sheet;

/**
 * Supplies a text string.
 */
public interface TextProvider {
    /**
     * @return The text.
     */
    String getText();
}

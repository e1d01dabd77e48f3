// Popup layer over the screens. The challenge and bet items belong to an online service that this
// build does not have, so they stay hidden.
final class TextPopup {

    /**
     * Pointer events are accepted and dropped; no popup here reacts to them.
     */
    static void pointerPressed(int x, int y) {
    }

    static void pointerReleased(int x, int y) {
    }

    static void pointerDragged(int x, int y) {
    }

    /**
     * Always false, so the challenge item is never offered.
     */
    static boolean isChallengeEnabled() {
        return false;
    }

    static boolean isBetEnabled() {
        return false;
    }
}

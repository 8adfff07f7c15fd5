// Stand-in for the card flip library's FlipDirection: only the direction the game uses.
package animation.flip;

public enum FlipDirection {
    LEFT_RIGHT
}

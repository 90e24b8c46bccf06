/*
 * Callbacks from the rating dialog: onReview receives the rating truncated to an int, and
 * onLaterReview follows the negative button.
 */
package mivolia;

public interface ReviewListener {
    public void onReview(int rate);
    public void onLaterReview();
}

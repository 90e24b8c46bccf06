package mivolia;

/**
 * Told instead of the feedback mail when a rating is below the upper bound.
 */
public interface NegativeReviewListener {
    public void onNegativeReview(int stars);
}

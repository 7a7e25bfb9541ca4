package io.bitbucket.josuesanchez9.rest.v1.usescases.userorder;

/**
 * The Interface DeleteOrder.
 */
public interface DeleteOrder {
  /**
   * Delete.
   *
   * @param userId the user id
   * @param orderId the order id
   * @return the object
   */
  public Object delete(final Long userId, final Long orderId);
}

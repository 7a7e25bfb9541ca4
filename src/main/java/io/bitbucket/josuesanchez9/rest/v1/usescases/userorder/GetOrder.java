package io.bitbucket.josuesanchez9.rest.v1.usescases.userorder;

/**
 * The Interface GetOrder.
 */
public interface GetOrder {
  /**
   * Read.
   *
   * @param userId the user id
   * @param orderId the order id
   * @return the object
   */
  public Object read(final Long userId, final Long orderId);
}

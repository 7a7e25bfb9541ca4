package io.bitbucket.josuesanchez9.rest.v1.usescases.userorder;

import io.bitbucket.josuesanchez9.repository.domains.Order;

/**
 * The Interface UpdateOrder.
 */
public interface UpdateOrder {
  /**
   * Update.
   *
   * @param userId the user id
   * @param orderId the order id
   * @param order the order
   * @return the object
   */
  public Object update(final Long userId, final Long orderId, Order order);
}

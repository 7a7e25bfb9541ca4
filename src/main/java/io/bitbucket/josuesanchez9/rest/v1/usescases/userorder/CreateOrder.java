package io.bitbucket.josuesanchez9.rest.v1.usescases.userorder;

import io.bitbucket.josuesanchez9.repository.domains.Order;

/**
 * The Interface CreateOrder.
 */
public interface CreateOrder {
  /**
   * Creates the.
   *
   * @param userId the user id
   * @param order the order
   * @return the object
   */
  public Object create(final Long userId, Order order);
}

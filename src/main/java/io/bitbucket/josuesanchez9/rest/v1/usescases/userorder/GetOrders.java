package io.bitbucket.josuesanchez9.rest.v1.usescases.userorder;

import io.bitbucket.josuesanchez9.repository.domains.Order;

import org.springframework.data.domain.Pageable;

/**
 * The Interface GetOrders.
 */
public interface GetOrders {
  /**
   * Filter.
   *
   * @param userId the user id
   * @param order the order
   * @param pageable the pageable
   * @return the object
   */
  public Object filter(final Long userId, Order order, final Pageable pageable);
}

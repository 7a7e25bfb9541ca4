package io.bitbucket.josuesanchez9.rest.v1.usescases.userorder;

/**
 * The Interface OrderService.
 */
public interface OrderService extends CreateOrder, UpdateOrder, GetOrder, GetOrders, DeleteOrder {

}

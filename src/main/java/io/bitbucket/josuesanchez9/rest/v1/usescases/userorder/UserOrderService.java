package io.bitbucket.josuesanchez9.rest.v1.usescases.userorder;

/**
 * The Interface UserOrderService.
 */
public interface UserOrderService extends CreateOrder, UpdateOrder, GetOrder, GetOrders, DeleteOrder {

}

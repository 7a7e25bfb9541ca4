/*
 * Joins the create and get-by-id product use cases into one service type.
 */
package io.bitbucket.josuesanchez9.rest.v1.usescases.products;

public interface ProductService extends CreateProduct, GetProduct {

}

/*
 * Single-method use case that looks up a product by its id.
 */
package io.bitbucket.josuesanchez9.rest.v1.usescases.products;

public interface GetProduct {
	Object getProductById(Long id);
}

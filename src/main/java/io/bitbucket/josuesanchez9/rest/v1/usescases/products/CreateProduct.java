/*
 * Single-method use case that creates a product from its domain form.
 */
package io.bitbucket.josuesanchez9.rest.v1.usescases.products;

import io.bitbucket.josuesanchez9.repository.domains.Product;

public interface CreateProduct {
	Object createProduct(Product product);
}

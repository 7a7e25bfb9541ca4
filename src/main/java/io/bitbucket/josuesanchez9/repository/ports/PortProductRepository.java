/*
 * A Spring Data port for products: save, its saveOrUpdate alias and lookup by id, all implemented
 * by Spring.
 */
package io.bitbucket.josuesanchez9.repository.ports;

import io.bitbucket.josuesanchez9.repository.entities.ProductModel;

import java.util.Optional;

import org.springframework.data.repository.Repository;

public interface PortProductRepository extends Repository<ProductModel, Long> {

	ProductModel save(ProductModel productModel);

	default ProductModel saveOrUpdate(ProductModel productModel) {
		return save(productModel);
	}

	Optional<ProductModel> findById(Long id);
}

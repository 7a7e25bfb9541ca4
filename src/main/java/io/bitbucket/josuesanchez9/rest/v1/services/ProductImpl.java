/*
 * Carries out product use cases through the product repository port. Create turns the domain
 * object into an entity, initializes it, saves it and returns its domain form.
 */
package io.bitbucket.josuesanchez9.rest.v1.services;

import io.bitbucket.josuesanchez9.repository.domains.Product;
import io.bitbucket.josuesanchez9.repository.ports.PortProductRepository;
import io.bitbucket.josuesanchez9.rest.v1.usescases.products.ProductService;

import org.springframework.stereotype.Service;

@Service
public class ProductImpl implements ProductService {

	private final PortProductRepository productRepository;

	public ProductImpl(PortProductRepository productRepository) {
		this.productRepository = productRepository;
	}

	@Override
	public Object createProduct(Product product) {
		var saveProduct = product.toEntity().initialize();
		var productSaved = productRepository.saveOrUpdate(saveProduct);
		return productSaved.toDomain();
	}

	@Override
	public Object getProductById(Long id) {
		// Returns the stored entity, not a domain object, and throws NoSuchElementException when
		// the id is absent.
		return productRepository.findById(id).orElseThrow();
	}
}

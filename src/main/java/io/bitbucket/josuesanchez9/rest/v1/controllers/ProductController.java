/*
 * Creates and reads products through ProductService; no permitAll rule covers /v1/products, so
 * WebSecurityConfig requires a token for both endpoints.
 */
package io.bitbucket.josuesanchez9.rest.v1.controllers;

import io.bitbucket.josuesanchez9.repository.domains.Product;
import io.bitbucket.josuesanchez9.rest.v1.usescases.products.ProductService;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/products")
public class ProductController {

	private final ProductService productService;

	public ProductController(ProductService productService) {
		this.productService = productService;
	}

	/**
	 * The body binds every Product field, id included, before it reaches the service.
	 */
	@PostMapping
	public Object create(@RequestBody Product product) {
		return productService.createProduct(product);
	}

	@GetMapping("/{id}")
	public Object read(@PathVariable Long id) {
		return productService.getProductById(id);
	}
}

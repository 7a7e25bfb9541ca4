package io.bitbucket.josuesanchez9.repository.entities;

import io.bitbucket.josuesanchez9.repository.domains.Product;
import io.bitbucket.josuesanchez9.repository.ports.EntityModel;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "products")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ProductModel implements EntityModel<Product> {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String name;
	private Double price;

	/**
	 * Readies a new product for insertion: the id is generated, never taken from the client.
	 */
	public ProductModel initialize() {
		// With a null id, the repository's save inserts a new row instead of merging into an
		// existing one.
		this.id = null;
		return this;
	}

	@Override
	public Product toDomain() {
		return new Product(id, name, price);
	}
}

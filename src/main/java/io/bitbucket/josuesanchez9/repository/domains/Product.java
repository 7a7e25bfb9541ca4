/*
 * The product as the API exchanges it; toEntity copies all three fields, id included, into a
 * ProductModel.
 */
package io.bitbucket.josuesanchez9.repository.domains;

import io.bitbucket.josuesanchez9.repository.entities.ProductModel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Product {

	private Long id;
	private String name;
	private Double price;

	public ProductModel toEntity() {
		return new ProductModel(id, name, price);
	}
}

/*
 * The order as the API exchanges it, with the owner's id sent out but never taken in.
 */
package io.bitbucket.josuesanchez9.repository.domains;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.bitbucket.josuesanchez9.repository.entities.OrderModel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Order {

	private Long id;
	private String description;
	/**
	 * READ_ONLY: Jackson writes userId in responses but ignores it in request bodies.
	 */
	@JsonProperty(access = JsonProperty.Access.READ_ONLY)
	private Long userId;

	/**
	 * Leaves the user null; OrderModel.createOrder or updateModel attaches it.
	 */
	public OrderModel toEntity() {
		return new OrderModel(id, description, null);
	}
}

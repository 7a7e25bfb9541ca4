package io.bitbucket.josuesanchez9.repository.entities;

import io.bitbucket.josuesanchez9.repository.domains.Order;
import io.bitbucket.josuesanchez9.repository.ports.EntityModel;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "orders")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class OrderModel implements EntityModel<Order> {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String description;
	@ManyToOne
	private UserModel user;

	public OrderModel createOrder(UserModel user) {
		this.user = user;
		return this;
	}

	/**
	 * Overwrites description with the value in changes, even when that is null, and takes id from
	 * the argument rather than from changes, so a save merges into the row with that id.
	 */
	public OrderModel updateModel(UserModel user, OrderModel changes, Long id) {
		this.description = changes.getDescription();
		this.user = user;
		this.id = id;
		return this;
	}

	@Override
	public Order toDomain() {
		return new Order(id, description, user.getId());
	}
}

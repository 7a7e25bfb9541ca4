/*
 * A Spring Data port for orders that exposes only the declared methods; Spring generates their
 * implementations.
 */
package io.bitbucket.josuesanchez9.repository.ports;

import io.bitbucket.josuesanchez9.repository.entities.OrderModel;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.repository.Repository;

public interface PortOrderRepository extends Repository<OrderModel, Long> {

	OrderModel save(OrderModel orderModel);

	/**
	 * save inserts when the id is null and merges otherwise, so one call covers both.
	 */
	default OrderModel saveOrUpdate(OrderModel orderModel) {
		return save(orderModel);
	}

	/**
	 * Derived query on id and the owning user's id (user.id), so another user's order comes back
	 * empty.
	 */
	Optional<OrderModel> findByIdAndUserId(Long id, Long userId);

	Page<OrderModel> findAll(Specification<OrderModel> specification, Pageable pageable);

	void delete(OrderModel orderModel);
}

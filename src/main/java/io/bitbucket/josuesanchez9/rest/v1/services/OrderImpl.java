/*
 * Carries out order use cases scoped to one user, through the user and order repository ports.
 * Lookups of an existing order match both the order id and the user id, so one user cannot reach
 * another's orders. A missing row ends in NoSuchElementException from orElseThrow, except in read.
 */
package io.bitbucket.josuesanchez9.rest.v1.services;

import io.bitbucket.josuesanchez9.repository.domains.Order;
import io.bitbucket.josuesanchez9.repository.ports.PortOrderRepository;
import io.bitbucket.josuesanchez9.repository.ports.PortUserRepository;
import io.bitbucket.josuesanchez9.rest.v1.usescases.userorder.UserOrderService;

import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service
public class OrderImpl implements UserOrderService {

	private final PortUserRepository portUserRepository;
	private final PortOrderRepository portOrderRepository;

	public OrderImpl(PortOrderRepository portOrderRepository, PortUserRepository portUserRepository) {
		this.portUserRepository = portUserRepository;
		this.portOrderRepository = portOrderRepository;
	}

	@Override
	public Object create(Long userId, Order order) {

		// The owner is loaded (and it throws if absent), saved again and passed to createOrder to
		// link it. The order is then persisted and returned as a domain object.
		var saveOrder = order.toEntity()
				.createOrder(portUserRepository.saveOrUpdate(
						portUserRepository
								.findById(userId)
								.orElseThrow()));
		return portOrderRepository.saveOrUpdate(saveOrder).toDomain();
	}

	@Override
	public Object delete(Long userId, Long id) {
		var orderModel = portOrderRepository.findByIdAndUserId(id, userId).orElseThrow();
		portOrderRepository.delete(orderModel);
		return orderModel.toDomain();
	}

	@Override
	public Object read(Long userId, Long id) {
		// Returns the Optional itself, so a missing order gives an empty result instead of an
		// exception.
		return portOrderRepository.findByIdAndUserId(id, userId);
	}

	@Override
	public Object filter(Long userId, Order order, Pageable pageable) {
		// The filter always matches the user id. When description is null, conjunction() is an
		// always-true predicate, so all of that user's orders come back.
		return portOrderRepository.findAll((root, query, builder) -> builder.and(
				builder.equal(root.get("user").get("id"), userId),
				order.getDescription() == null ? builder.conjunction()
						: builder.equal(root.get("description"), order.getDescription())), pageable);
	}

	@Override
	public Object update(Long userId, Long id, Order order) {
		// The user is loaded first, so a missing user fails before the order lookup.
		var user = portUserRepository
				.findById(userId)
				.orElseThrow();

		var orderModel = portOrderRepository
				.findByIdAndUserId(id, userId)
				.orElseThrow();

		return portOrderRepository.saveOrUpdate(orderModel.updateModel(user, order.toEntity(), id));
	}
}

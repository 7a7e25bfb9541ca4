/*
 * A Spring Data port for users; Spring implements each declared method, and saveOrUpdate simply
 * delegates to save.
 */
package io.bitbucket.josuesanchez9.repository.ports;

import io.bitbucket.josuesanchez9.repository.entities.UserModel;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.repository.Repository;

public interface PortUserRepository extends Repository<UserModel, Long> {

	UserModel save(UserModel userModel);

	default UserModel saveOrUpdate(UserModel userModel) {
		return save(userModel);
	}

	Optional<UserModel> findById(Long id);

	/**
	 * Derived query on the username column; the Optional is empty when no user has that username.
	 */
	Optional<UserModel> findByUsername(String username);

	/**
	 * Unpaged variant that returns every match of the Specification, such as the one
	 * UserModel.getSpecificationFilter builds.
	 */
	List<UserModel> findAll(Specification<UserModel> specification);

	Page<UserModel> findAll(Specification<UserModel> specification, Pageable pageable);
}

/*
 * Carries out user use cases through the user repository port and a BCrypt encoder. list and
 * filter build a JPA Specification from the probe User's entity form, so the probe's fields act as
 * the search criteria. read and update throw UserNotFoundException for an unknown id.
 */
package io.bitbucket.josuesanchez9.rest.v1.services;

import io.bitbucket.josuesanchez9.exceptions.UserNotFoundException;
import io.bitbucket.josuesanchez9.repository.domains.User;
import io.bitbucket.josuesanchez9.repository.entities.UserModel;
import io.bitbucket.josuesanchez9.repository.ports.EntityModel;
import io.bitbucket.josuesanchez9.repository.ports.PortUserRepository;
import io.bitbucket.josuesanchez9.rest.v1.usescases.UserService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

/**
 * implementation of the user service where business logic is applied
 */
@Service
public class UserImpl implements UserService {

	private final PortUserRepository portUserRepository;
	private final BCryptPasswordEncoder bCryptPasswordEncoder;

	public UserImpl(PortUserRepository portUserRepository, BCryptPasswordEncoder bCryptPasswordEncoder) {
		this.portUserRepository = portUserRepository;
		this.bCryptPasswordEncoder = bCryptPasswordEncoder;
	}

	@Override
	public User signUser(UserModel userModel) {
		// The hash replaces the raw password on the passed model itself. Calling this twice on the
		// same model would hash the hash.
		userModel.setPassword(
				bCryptPasswordEncoder.encode(
						userModel.getPassword()));
		// The return value of saveOrUpdate is ignored, and the domain result is built from the
		// argument.
		portUserRepository.saveOrUpdate(userModel);
		return userModel.toDomain();
	}

	@Override
	public List<User> list(User user) {
		// Loads every matching user without paging, then maps each entity to its domain form.
		return portUserRepository
				.findAll(user.toEntity().getSpecificationFilter())
				.stream()
				.map(EntityModel::toDomain)
				.collect(Collectors.toList());
	}

	@Override
	public Page<UserModel> filter(User user, Pageable pageable) {
		return portUserRepository.findAll(user.toEntity().getSpecificationFilter(), pageable);
	}

	@Override
	public UserModel read(Long id) {
		return portUserRepository
				.findById(id)
				.orElseThrow(UserNotFoundException::new);
	}

	@Override
	public User update(Long id, User user) {
		// Copies the given fields onto the loaded entity through update, saves it and returns the
		// saved entity's domain form.
		return portUserRepository.saveOrUpdate(portUserRepository
						.findById(id)
						.orElseThrow(UserNotFoundException::new)
						.update(user))
				.toDomain();
	}

}

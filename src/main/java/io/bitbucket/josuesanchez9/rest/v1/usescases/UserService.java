/*
 * Contract for the user use cases. Most methods return Object, while filter and read expose
 * UserModel entities directly; UserImpl narrows signUser, list and update to User types.
 */
package io.bitbucket.josuesanchez9.rest.v1.usescases;

import io.bitbucket.josuesanchez9.repository.domains.User;
import io.bitbucket.josuesanchez9.repository.entities.UserModel;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * contract that defines how our service will be implemented
 */
public interface UserService {

	Object signUser(UserModel user);

	Object list(User user);

	Page<UserModel> filter(User user, Pageable pageable);

	UserModel read(Long id);

	Object update(Long id, User user);

}

package io.bitbucket.josuesanchez9.repository.entities;

import io.bitbucket.josuesanchez9.repository.dictionaries.UserStatus;
import io.bitbucket.josuesanchez9.repository.domains.User;
import io.bitbucket.josuesanchez9.repository.ports.EntityModel;

import java.util.Arrays;
import java.util.Optional;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.criteria.Predicate;

import org.springframework.data.jpa.domain.Specification;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "users")
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class UserModel implements EntityModel<User> {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String name;
	private String username;
	private String password;
	private String email;
	private String role;
	private Integer attempts;
	/**
	 * Stored as the constant's name, so reordering UserStatus does not change stored values.
	 */
	@Enumerated(EnumType.STRING)
	private UserStatus status;
	/**
	 * These are primitives, so a User with a null enabled or activated arrives here as false
	 * through User.toEntity.
	 */
	private boolean enabled;
	private boolean activated;

	@Override
	public User toDomain() {
		return new User(id, name, username, password, email, role, attempts, status, enabled, activated);
	}

	/**
	 * Copies the fields that the user sets. The password is left out: it is stored encoded, and an
	 * update does not encode it.
	 */
	public UserModel update(User user) {
		// Example: a User with only email set changes email and leaves name, username, role and
		// the rest as loaded.
		Optional.ofNullable(user.getName()).ifPresent(this::setName);
		Optional.ofNullable(user.getUsername()).ifPresent(this::setUsername);
		Optional.ofNullable(user.getEmail()).ifPresent(this::setEmail);
		Optional.ofNullable(user.getRole()).ifPresent(this::setRole);
		Optional.ofNullable(user.getAttempts()).ifPresent(this::setAttempts);
		Optional.ofNullable(user.getStatus()).ifPresent(this::setStatus);
		Optional.ofNullable(user.getEnabled()).ifPresent(this::setEnabled);
		Optional.ofNullable(user.getActivated()).ifPresent(this::setActivated);
		return this;
	}

	/**
	 * Matches the users whose text and status fields equal the ones set here; none set matches all.
	 */
	public Specification<UserModel> getSpecificationFilter() {
		// The values are read now, and the lambda uses this snapshot, so later changes to the
		// model do not alter the query.
		Object[][] fields = {{"name", name}, {"username", username}, {"email", email}, {"role", role},
				{"status", status}};
		// Example: name "ann" and status BLOCKED_BY_ADMIN give name = 'ann' AND status =
		// BLOCKED_BY_ADMIN; builder.and over an empty array gives a condition that is always true.
		return (root, query, builder) -> builder.and(Arrays.stream(fields)
				.filter(field -> field[1] != null)
				.map(field -> builder.equal(root.get((String) field[0]), field[1]))
				.toArray(Predicate[]::new));
	}
}

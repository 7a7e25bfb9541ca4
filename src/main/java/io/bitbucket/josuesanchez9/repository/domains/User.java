package io.bitbucket.josuesanchez9.repository.domains;

import io.bitbucket.josuesanchez9.repository.dictionaries.UserStatus;
import io.bitbucket.josuesanchez9.repository.entities.UserModel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The user as the API sends and takes it; a field left null is a field not set.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class User {

	private Long id;
	private String name;
	private String username;
	private String password;
	private String email;
	private String role;
	private Integer attempts;
	private UserStatus status;
	private Boolean enabled;
	private Boolean activated;

	public UserModel toEntity() {
		// A null flag becomes false, so a user sent without enabled or activated is stored with
		// both off.
		return new UserModel(id, name, username, password, email, role, attempts, status,
				Boolean.TRUE.equals(enabled), Boolean.TRUE.equals(activated));
	}
}

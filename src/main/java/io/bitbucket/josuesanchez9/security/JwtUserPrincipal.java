package io.bitbucket.josuesanchez9.security;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * Spring Security's user with the id of the stored user, which the token carries.
 */
public class JwtUserPrincipal extends User {

	/**
	 * Not part of equals or hashCode; Spring's User compares by username alone.
	 */
	private final Long id;

	public JwtUserPrincipal(Long id, String username, String password, boolean enabled, boolean accountNonExpired,
			boolean credentialsNonExpired, boolean accountNonLocked, Collection<? extends GrantedAuthority> authorities) {
		// Same arguments as Spring's User, with the id added in front.
		super(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities);
		this.id = id;
	}

	public Long getId() {
		return id;
	}
}

/*
 * Supplies Spring Security with user records from PortUserRepository, looked up by username or by
 * numeric id. Both lookups throw UsernameInvalidException when nothing is found. Both then go
 * through getUserDetails, which rejects a disabled user with a UsernameDisabledException whose
 * localized text depends on the stored UserStatus. Otherwise it builds a JwtUserPrincipal with a
 * single ROLE_USER authority.
 */
package io.bitbucket.josuesanchez9.security;

import io.bitbucket.josuesanchez9.exceptions.UsernameDisabledException;
import io.bitbucket.josuesanchez9.exceptions.UsernameInvalidException;
import io.bitbucket.josuesanchez9.repository.dictionaries.UserStatus;
import io.bitbucket.josuesanchez9.repository.entities.UserModel;
import io.bitbucket.josuesanchez9.repository.ports.PortUserRepository;

import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * The Class UserDetailsServiceImpl.
 */
@Service
public class UserDetailsServiceImpl implements UserDetailsService {

  /** The message source. */
  @Autowired
  MessageSource messageSource;

  /** The port user repository. */
  @Autowired
  PortUserRepository portUserRepository;

  /*
   * (non-Javadoc)
   * 
   * @see org.springframework.security.core.userdetails.UserDetailsService#loadUserByUsername(java.lang.String)
   */
  @Override
  public UserDetails loadUserByUsername(final String username) throws UsernameNotFoundException {
    final UserModel applicationUserModel = portUserRepository.findByUsername(username).orElse(null);
    if (applicationUserModel == null) {
      // An absent user ends the lookup with an exception that carries the requested username.
      throw new UsernameInvalidException(username);
    }
    return getUserDetails(applicationUserModel);
  }

  /**
   * Load user by user id.
   *
   * @param userId the user id
   * @return the user details
   * @throws UsernameNotFoundException the username not found exception
   */
  public UserDetails loadUserByUserId(final Long userId) throws UsernameNotFoundException {
    final UserModel applicationUserModel = portUserRepository.findById(userId).orElse(null);
    if (applicationUserModel == null) {
      // The numeric id is turned into text so the same exception type can report it.
      throw new UsernameInvalidException(String.valueOf(userId));
    }
    return getUserDetails(applicationUserModel);
  }

  /**
   * Gets the user details.
   *
   * @param applicationUserModel the application user model
   * @return the user details
   */
  private UserDetails getUserDetails(UserModel applicationUserModel) {
    // Only the enabled flag decides rejection; the status only chooses the message. For example,
    // after addAttemptsAndBlock stores BLOCKED_BY_ATTEMPTS with enabled false, login fails with
    // the exception.user.blockedByAttempts text.
    if (!applicationUserModel.isEnabled()) {
      UserStatus userStatus;
      try {
        // A null status, or an IllegalArgumentException while reading it, becomes NONE. NONE falls
        // to the default case and the generic blocked message.
        userStatus = applicationUserModel.getStatus() != null ? applicationUserModel.getStatus() : UserStatus.NONE;
      } catch (IllegalArgumentException e) {
        userStatus = UserStatus.NONE;
        e.printStackTrace();
      }
      // Every case throws, so a disabled user never reaches getJwtUserPrincipal.
      switch (userStatus) {
        case BLOCKED_BY_EMAIL_NOT_VERIFIED:
          throw new UsernameDisabledException(
              messageSource.getMessage("exception.user.emailNotVerified", null, Locale.getDefault()));
        case BLOCKED_BY_ADMIN:
          throw new UsernameDisabledException(
              messageSource.getMessage("exception.user.blockedByAdmin", null, Locale.getDefault()));
        case BLOCKED_BY_ATTEMPTS:
          throw new UsernameDisabledException(
              messageSource.getMessage("exception.user.blockedByAttempts", null, Locale.getDefault()));
        default:
          throw new UsernameDisabledException(
              messageSource.getMessage("exception.user.blocked", null, Locale.getDefault()));
      }
    }
    return getJwtUserPrincipal(applicationUserModel);
  }

  /**
   * Gets the jwt user principal.
   *
   * @param applicationUserModel the application user model
   * @return the jwt user principal
   */
  UserDetails getJwtUserPrincipal(UserModel applicationUserModel) {
    final boolean accountNonExpired = true;
    final boolean credentialsNonExpired = true;
    // A one-entry comma-separated string yields a one-element list. Every user gets ROLE_USER no
    // matter what is stored.
    final List<GrantedAuthority> grantedAuthorities = AuthorityUtils.commaSeparatedStringToAuthorityList("ROLE_USER");
    // The expiry flags are fixed at true. The enabled and activated values come from the stored
    // model.
    return new JwtUserPrincipal(applicationUserModel.getId(), applicationUserModel.getUsername(),
        applicationUserModel.getPassword(), applicationUserModel.isEnabled(), accountNonExpired,
        credentialsNonExpired, applicationUserModel.isActivated(), grantedAuthorities);
  }
}

package io.bitbucket.josuesanchez9.security;

/**
 * The Enum TokenType.
 */
public enum TokenType {

  /** The bearer. */
  Bearer;

}

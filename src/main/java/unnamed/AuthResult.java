/*
 * Holds an auth code and an optional error message with value equality. Two results are equal when
 * both fields match through ObjectUtils.equal, and the hash mixes the class hash with both field
 * hashes.
 */
package unnamed;

public final class AuthResult {

  public final AuthCode code;
  public final String errorMessage;

  public AuthResult(AuthCode code, String errorMessage) {
    this.code = code;
    this.errorMessage = errorMessage;
  }

  @Override
  public final boolean equals(Object other) {
    // Requires the exact class, so an object of any other type is never equal, even when its
    // fields match.
    if (other == null || !other.getClass().equals(AuthResult.class)) {
      return false;
    }
    if (this != other) {
      AuthResult otherRequest = (AuthResult) other;
      if (!ObjectUtils.equal(code, otherRequest.code)
              || !ObjectUtils.equal(errorMessage, otherRequest.errorMessage)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Seeding with the class hash keeps this hash apart from other types that hash the same two
    // fields.
    int result = AuthResult.class.hashCode() * 31;
    result = 31 * (result + ObjectUtils.hash(code));
    return result + ObjectUtils.hash(errorMessage);
  }

  @Override
  public final String toString() {
    return "AuthResult(" + "code=" + code + ", errorMessage=" + errorMessage + ')';
  }
}

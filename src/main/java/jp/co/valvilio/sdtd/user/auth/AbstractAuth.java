/*
 * Empty abstract base type that declares no members or behavior.
 */
package jp.co.valvilio.sdtd.user.auth;

public abstract class AbstractAuth
{
}

package xoev.normalize.util;

public interface NamedError extends NamedMessage {
}

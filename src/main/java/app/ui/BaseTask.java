/*
 * Abstract Callable base that carries a mutable value field and an execute hook for subclasses.
 */
package app.ui;

import java.util.concurrent.Callable;

public abstract class BaseTask<T> implements Callable<Void>
{
	public T value;
	public abstract void execute();

}

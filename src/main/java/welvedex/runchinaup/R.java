package welvedex.runchinaup;

public final class R
{
	private R() {}
}

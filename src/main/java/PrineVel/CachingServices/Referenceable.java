package PrineVel.CachingServices;

/**
* A pooled object whose use is marked by a reference bit
*/
public interface Referenceable
{
}

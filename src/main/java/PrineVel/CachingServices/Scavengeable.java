package PrineVel.CachingServices;

/**
* A pooled object that its pool may take back from an idle owner
*/
public interface Scavengeable
{
}

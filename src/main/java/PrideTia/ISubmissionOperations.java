package PrideTia;

// No operation of ISubmission is used by this server.
public interface ISubmissionOperations
{
}
